/*
 * A plain holder that pairs a question number with its answer letters; nothing is checked or
 * derived, and the fields stay 0 and null until set.
 */
package com.beldelin.schoolquiz.utils;

/**
 * The correct option letters of one question, as stored in the questions table.
 */
public class ActualAnswer {

    private int questionNo;
    private String answer;

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}

/*
 * A plain holder that pairs a question number with the option letters picked for it; nothing is
 * checked, and the answer stays null until set.
 */
package com.beldelin.schoolquiz.utils;

/**
 * The option letters a user picked for one question, as stored in the selected questions table.
 */
public class UserAnswer {

    private int questionNo;
    /**
     * May hold several comma-separated letters for a multi-choice question.
     */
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

/*
 * A plain holder for one question row. Each field has a getter and a setter with no checks and no
 * derived values, so a field left unset reads as null, or as 0 for the id.
 */
package com.beldelin.schoolquiz.utils;

/**
 * One row of the questions table: the question, its five options, the correct option letters
 * ("B" or "A,C"), an explanation, its section and level.
 */
public class QuestionWithAnswers {

    private int questionId;
    /**
     * The quiz tests expect this text to be the one shown in the section label of the quiz screen.
     */
    private String section;
    private String question;
    /**
     * Options A to E go with the five option buttons in order; the quiz tests map letter A to the
     * first button.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    /**
     * An answer that holds a comma is shown as a multi-choice page, and one without a comma as a
     * one-choice page, as QuizTest checks.
     */
    private String answer;
    private String explanation;
    private String level;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}

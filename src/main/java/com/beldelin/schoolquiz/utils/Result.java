/*
 * A plain holder of one finished quiz's figures: sections, level, time taken as text, and the
 * attempted, correct and wrong counts with a status code. Fields are set one at a time and nothing
 * is computed here, so the counts agree with each other only as far as the setter calls make them.
 */
package com.beldelin.schoolquiz.utils;

import java.util.Set;

/**
 * The outcome of one quiz, as FaqFwUtils.calculateResult works it out.
 */
public class Result {

    /**
     * Keeps the given set itself, so later changes to that set show here.
     */
    private Set<String> selectedSections;
    /**
     * Held as text that is already formatted, not as a number of seconds.
     */
    private String timeTaken;
    private String selectedLevel;
    private int attemptedQuestions;
    private int correctAnswers;
    private int wrongAnswers;
    private int status;

    public void setSelectedSections(Set<String> selectedSections) {
        this.selectedSections = selectedSections;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getSelectedLevel() {
        return selectedLevel;
    }

    public void setSelectedLevel(String selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    public int getAttemptedQuestions() {
        return attemptedQuestions;
    }

    public void setAttemptedQuestions(int attemptedQuestions) {
        this.attemptedQuestions = attemptedQuestions;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    public void setWrongAnswers(int wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

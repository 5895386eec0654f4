/*
 * Shared string constants: the name of the app's shared preferences file, the keys stored in it,
 * and other identifiers such as a log prefix and a font name.
 */
package com.beldelin.schoolquiz.utils;

/**
 * Interface fields are implicitly public, static and final, so callers read these as
 * FaqFwConsts.NAME without an instance.
 */
public interface FaqFwConsts {


    final String LOG_PREFIX = "FAQFW";
    final String FONT_NAME = "Roboto";
    final String QTIME_MINUTES = "timeInMinutes";
    final String QTIME_SECONDS = "timeInSeconds";
    final String Q_NUMBERS = "questionNumbers";
    final String FAQFW_PREFS = "FAQFW_PREFERENCES";
    final String SELECTED_SECTIONS = "selectedSections";
    final String CURRENT_SECTION = "currentSection";
    final String CURRENT_LEVEL = "currentLevel";
    final String SELECTED_QUESTION_NOS_LIST = "selectedQuestionsList";
    final String AVAILABLE_QUESTIONS = "availableQuestions";
    final String CURRENT_LEVEL_POSITION = "currentLevelPosition";
    final String REWARD_POINTS = "rewardPoints";
    final String TIME_TAKEN_SECONDS = "TimeTakenSeconds";
    final String FIRST_QUESTION_SECTION = "firstQuestionSection";
    final String COMING_FROM = "comingFrom";
    final String COMING_FROM_VERIFY = "comingFromVerification";

}

/*
 * Abstract fragment type whose subclasses refresh their option views through
 * updateOptionsWithAnswers.
 */
package com.beldelin.schoolquiz;

import androidx.fragment.app.Fragment;

public abstract class QuestionActivityFragment2 extends Fragment {
    public abstract void updateOptionsWithAnswers();
}

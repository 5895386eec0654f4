/*
 * Single-method callback that QuestionActivity implements and calls with question ids.
 */
package com.beldelin.schoolquiz;

interface Communicator {
    void respond(int position);
}

/*
 * Empty Fragment subclass that declares no members, views or behaviour.
 */
package com.beldelin.schoolquiz;

import androidx.fragment.app.Fragment;

public class NativeAdFragment extends Fragment {

}

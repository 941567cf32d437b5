package com.cysato.delicious.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the screens that HomeActivity shows.
 */
public class BaseFragment extends Fragment {
}

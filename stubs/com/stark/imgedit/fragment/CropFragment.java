// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): its crop page; the app only takes this class's name as a fragment tag, and does its cropping in its own ClipsFragment.
package com.stark.imgedit.fragment;

import androidx.fragment.app.Fragment;

public class CropFragment extends Fragment {
}

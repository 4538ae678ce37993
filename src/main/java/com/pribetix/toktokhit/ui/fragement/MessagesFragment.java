package com.pribetix.toktokhit.ui.fragement;

import androidx.fragment.app.Fragment;

// SKELETON (to be written for issue 5)
public class MessagesFragment extends Fragment {
}

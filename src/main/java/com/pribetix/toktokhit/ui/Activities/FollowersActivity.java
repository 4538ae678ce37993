package com.pribetix.toktokhit.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON
public class FollowersActivity extends AppCompatActivity {
}

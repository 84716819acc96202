package com.ishow.common.app.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ishow common library's BaseActivity (not served by any registry): the
 * AppCompat activity that CutoutActivity builds on.
 */
public class BaseActivity extends AppCompatActivity {
}

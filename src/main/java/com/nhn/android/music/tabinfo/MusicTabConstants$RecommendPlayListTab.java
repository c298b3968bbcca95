package com.nhn.android.music.tabinfo;

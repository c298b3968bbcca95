package com.nhn.android.music.tag;

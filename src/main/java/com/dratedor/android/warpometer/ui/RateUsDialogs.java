package com.dratedor.android.warpometer.ui;

public final class RateUsDialogs
  {
  }

/*
 * Declares an empty package-private final class with no members.
 */
package com.dratedor.android.warpometer.ui;

final class SpreadTheWordDialogs
  {
  }

// Stand-in for the Facebook SDK's callback manager: takes activity results; true when one was handled.
package com.facebook;

import android.content.Intent;

public interface d
{
    boolean a(int requestCode, int resultCode, Intent data);
}

// Stand-in for the Facebook SDK's callback manager: takes activity results; true when one was handled.
package com.facebook;

import android.content.Intent;

public interface CallbackManager
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

// Stand-in for the Bolts app-link measurement event: its name and parameters, built from the app-link data.
package a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class a_2
{
    public final Context a;
    /** Event name. */
    public final String b;
    /** Event parameters. */
    public final Bundle c;

    public a_2(Context context, String eventName, Bundle parameters) { a = context; b = eventName; c = parameters; }

    /** The event parameters: the app-link data as strings, and the Intent's data. */
    public static Bundle a(Context context, String eventName, Bundle appLinkData, Intent intent)
    {
        Bundle parameters = new Bundle();
        for (String key : appLinkData.keySet()) parameters.putString(key, a(appLinkData.get(key)));
        if (intent.getData() != null) parameters.putString("intentData", intent.getData().toString());
        return parameters;
    }

    public static String a(Object value) { return value == null ? null : value.toString(); }
}

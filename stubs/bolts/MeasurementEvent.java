// Stand-in for the Bolts app-link measurement event: its name and parameters, built from the app-link data.
package bolts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MeasurementEvent
{
    public final Context appContext;
    public final String name;
    public final Bundle args;

    public MeasurementEvent(Context context, String eventName, Bundle parameters) { appContext = context; name = eventName; args = parameters; }

    /** The event parameters: the app-link data as strings, and the Intent's data. */
    public static Bundle getApplinkLogData(Context context, String eventName, Bundle appLinkData, Intent intent)
    {
        Bundle parameters = new Bundle();
        for (String key : appLinkData.keySet()) parameters.putString(key, objectToJSONString(appLinkData.get(key)));
        if (intent.getData() != null) parameters.putString("intentData", intent.getData().toString());
        return parameters;
    }

    /**
     * Uses toString for every non-null value, where Bolts turns collections and maps into JSON
     * text.
     */
    public static String objectToJSONString(Object value) { return value == null ? null : value.toString(); }
}

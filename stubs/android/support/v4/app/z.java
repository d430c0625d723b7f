// Stand-in for the support library's notification builder (NotificationCompat): hands on to the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class z
{
    public static class c
    {
        private final Notification.Builder builder;
        /** Content intent. */
        public PendingIntent e;
        /** Actions. */
        public final ArrayList<a_2> b = new ArrayList<>();

        public c(Context context, String channelId) { builder = new Notification.Builder(context, channelId); }

        public c b(int priority) { builder.setPriority(priority); return this; }

        public c a(CharSequence title) { builder.setContentTitle(title); return this; }

        public c b(CharSequence text) { builder.setContentText(text); return this; }

        public c a(int smallIcon) { builder.setSmallIcon(smallIcon); return this; }

        public Notification a()
        {
            builder.setContentIntent(e);
            for (a_2 action : b)
                builder.addAction(new Notification.Action.Builder(null, action.title, action.intent).build());
            return builder.build();
        }
    }

    /** A notification action: title and the intent it fires. */
    public static class a_2
    {
        final CharSequence title;
        final PendingIntent intent;

        public a_2(CharSequence title, PendingIntent intent) { this.title = title; this.intent = intent; }
    }
}

package unnamed;

import android.app.Notification;
import android.content.Context;

public final class Notifications {
    /**
     * Builds a notification on a channel, as a foreground service needs from Android O. Android
     * refuses one with no small icon, so it carries a platform icon.
     */
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId).setSmallIcon(android.R.drawable.ic_btn_speak_now);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}

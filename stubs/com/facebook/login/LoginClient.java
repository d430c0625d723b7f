// Stand-in for the Facebook SDK's login client: the login request, its request code and the result codes.
package com.facebook.login;

import com.facebook.internal.CallbackManagerImpl;

import java.util.Set;

public class LoginClient
{
    public enum Behavior { NATIVE_WITH_FALLBACK }

    public enum Audience { FRIENDS }

    public static int getLoginRequestCode() { return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(); }

    public static class Request
    {
        public final Behavior loginBehavior;
        public final Set<String> permissions;
        public final Audience defaultAudience;
        public final String applicationId;
        public final String authId;
        /** Re-authorization. */
        public boolean isRerequest;

        public Request(Behavior loginBehavior, Set<String> permissions, Audience defaultAudience, String applicationId, String authId)
        {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
            this.defaultAudience = defaultAudience;
            this.applicationId = applicationId;
            this.authId = authId;
        }
    }

    public static class Result
    {
        /**
         * Only ERROR exists here, while the SDK's result codes also include SUCCESS and CANCEL.
         */
        public enum Code { ERROR }
    }
}

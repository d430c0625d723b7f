// Stand-in for the Facebook SDK's login client: the login request, its request code and the result codes.
package com.facebook.login;

import com.facebook.internal.CallbackManagerImpl;

import java.util.Set;

public class LoginClient
{
    public enum Behavior { NATIVE_WITH_FALLBACK }

    public enum Audience { FRIENDS }

    /** The login request code. */
    public static int a() { return CallbackManagerImpl.RequestCodeOffset.Login.a(); }

    /** A login request. */
    public static class c
    {
        public final Behavior a;
        public final Set<String> b;
        public final Audience c;
        /** Application id. */
        public final String d;
        /** Auth id. */
        public final String e;
        /** Re-authorization. */
        public boolean f;

        public c(Behavior behavior, Set<String> permissions, Audience audience, String applicationId, String authId)
        {
            a = behavior;
            b = permissions;
            c = audience;
            d = applicationId;
            e = authId;
        }
    }

    public static class Result
    {
        public enum Code { ERROR }
    }
}

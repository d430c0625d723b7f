// Stand-in for the Facebook SDK's result callback: cancel, error or success.
package com.facebook;

public interface e
{
    void a();

    void a(FacebookException error);

    void a(Object result);
}

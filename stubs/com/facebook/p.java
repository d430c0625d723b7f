// Stand-in for the Facebook SDK's profile tracker: once started with b(), a() runs when the current profile changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class p
{
    static final List<p> started = new ArrayList<>();

    protected abstract void a();

    public void b() { started.add(this); }
}

// Stand-in for the Pinterest Pin It SDK's PinItListener (not served by any registry): callbacks for a pin; subclasses call super.
package com.pinterest.pinit;

public class PinItListener {
    public void onStart() {
    }

    public void onComplete(boolean completed) {
    }

    public void onException(Exception e) {
    }
}

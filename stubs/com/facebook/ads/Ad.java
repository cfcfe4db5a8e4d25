// Stand-in for Facebook Audience Network's Ad: any ad that events are reported for.
package com.facebook.ads;

public interface Ad {
}

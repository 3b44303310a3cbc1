// Stand-in for the User Messaging Platform's consent request, which is not served: it carries nothing.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

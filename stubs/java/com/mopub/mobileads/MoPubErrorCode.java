// Stand-in for the MoPub ad SDK (ad services are not rebuilt): the one error this stand-in gives.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}

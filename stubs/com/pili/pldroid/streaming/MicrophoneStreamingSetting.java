/*
 * Stand-in for the camera-streaming SDK's microphone settings: there is no microphone here, so
 * nothing to set.
 */
package com.pili.pldroid.streaming;

public class MicrophoneStreamingSetting {
}

/*
 * Stand-in for the IM SDK's client options: the in-process IM stand-in has none to set.
 */
package com.hyphenate.chat;

public class EMOptions {
}

/*
 * Stand-in for the IM SDK's message body base class (text or CMD here).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}

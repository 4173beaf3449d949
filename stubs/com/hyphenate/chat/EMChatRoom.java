/*
 * Stand-in for the IM SDK's chat room object, as handed to a join's callback (nothing of it is read).
 */
package com.hyphenate.chat;

public class EMChatRoom {
}

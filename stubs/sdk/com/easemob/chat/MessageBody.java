/*
 * Stand-in for Easemob's chat SDK (com.easemob.chat.MessageBody), which can't be had here: the base of
 * a message's content (text, file, ...).
 */
package com.easemob.chat;

public abstract class MessageBody {
}

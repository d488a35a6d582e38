/*
 * View model base whose weakly held view must be a MessageView.
 */
package com.torleren.ferrari.ui.base

abstract class MessageViewModel<M : MessageView> : BaseViewModel<M>()

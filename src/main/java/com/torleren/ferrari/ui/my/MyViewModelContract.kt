package com.torleren.ferrari.ui.my

/**
 * Marker interface with no members; MyViewModel implements it.
 */
interface MyViewModelContract

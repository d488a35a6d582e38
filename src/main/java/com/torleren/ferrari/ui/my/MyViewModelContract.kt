package com.torleren.ferrari.ui.my

/**
 * MyViewModel and MainViewModel implement it: cleanData clears the cache, then logs out.
 */
interface MyViewModelContract { fun cleanData() }

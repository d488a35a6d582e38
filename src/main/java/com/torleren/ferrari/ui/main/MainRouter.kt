/*
 * Declares the MainRouter interface, which has no members.
 */
package com.torleren.ferrari.ui.main

interface MainRouter {
}

/*
 * Empty marker interface with no members.
 */
package com.torleren.ferrari.ui.home

interface HomeRoute

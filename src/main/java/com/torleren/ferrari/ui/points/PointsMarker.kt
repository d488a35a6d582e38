/*
 * Declares an empty marker interface that both view models here implement.
 */
package com.torleren.ferrari.ui.points

interface PointsMarker

/*
 * Which size hint a grid sizer totals: minimum, maximum or preferred.
 */
package com.jaldelia.common.jsb;

enum SizeType { MIN, MAX, PREF }

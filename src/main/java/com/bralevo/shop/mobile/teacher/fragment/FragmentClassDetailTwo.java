/*
 * Empty class with no fields, methods or superclass other than Object.
 */
package com.bralevo.shop.mobile.teacher.fragment;

public class FragmentClassDetailTwo {
}

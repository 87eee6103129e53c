/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.bralevo.shop.mobile.teacher.fragment;

public class FragmentTeacherDetailTen {
}

package com.belredex.android.spmv.entity;

/**
 * Row holder named by PersonalInfoFragment; nothing reads or writes it.
 */
public class PersonalInfoList {
}

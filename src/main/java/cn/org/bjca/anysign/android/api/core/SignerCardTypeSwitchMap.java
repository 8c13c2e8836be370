package cn.org.bjca.anysign.android.api.core;

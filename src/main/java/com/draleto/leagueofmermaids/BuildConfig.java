package com.draleto.leagueofmermaids;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

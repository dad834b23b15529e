package com.garmetec.onlineshopping.activity;

/**
 * How many launches it takes before the rating dialog shows.
 */
class RateCriteria {
    /**
     * Fixed once built, so a new threshold needs a new RateCriteria.
     */
    final int minLaunchTimes;

    /**
     * No launch count reaches this default, so nothing shows before recordLaunch sets the real
     * threshold.
     */
    RateCriteria() {
        this(Integer.MAX_VALUE);
    }

    RateCriteria(int minLaunchTimes) {
        this.minLaunchTimes = minLaunchTimes;
    }
}

/*
 * Contract for registering phone info, yielding a string, and submitting an action list under an
 * active code.
 */
package com.talbenia.backstage.statistics.service;

import com.talbenia.backstage.statistics.bean.PhoneInfo;

import java.util.List;

public interface StatisticsService {

    public String registerPhone(PhoneInfo phoneInfo);

    public boolean countUserBehaviour(String activeCode, List act);
}

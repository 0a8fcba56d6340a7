/*
 * Reports file-share clicks, successes and failures through MainService.userAction, all with first
 * code 106 and a second code of 1, 2 or 3 that tells the three events apart, plus the bean id.
 */
package com.priratra.globallibs.business;

public class UserBehaviourMgr {
    private static UserBehaviourMgr _instance;

    public static UserBehaviourMgr getInstance() {
        if (_instance == null) {
            _instance = new UserBehaviourMgr();
        }
        return _instance;
    }

    public void fileShare_click(int beanId){
        MainService.getInstance().userAction(106, 1, beanId);
    }

    public void fileShare_success(int beanId) {
        MainService.getInstance().userAction(106, 2, beanId);
    }

    public void fileShare_failed(int beanId){
        MainService.getInstance().userAction(106, 3, beanId);
    }
}

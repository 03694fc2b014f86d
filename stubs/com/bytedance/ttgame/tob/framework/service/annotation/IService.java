// Stand-in for the game host's service framework (com.bytedance.ttgame.tob.framework): the marker
// every service interface extends.
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IService {
}

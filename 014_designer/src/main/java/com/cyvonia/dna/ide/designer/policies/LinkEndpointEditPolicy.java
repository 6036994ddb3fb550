package com.cyvonia.dna.ide.designer.policies;

import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * 连线两端的选择手柄；拖动手柄产生的重连请求由节点的 NodeElementEditPolicy 处理
 */
public class LinkEndpointEditPolicy extends ConnectionEndpointEditPolicy {

}

package org.fc.bc.wlt.filter;

import onight.osgi.annotation.iPojoBean;
import onight.tfw.ntrans.api.ActorService;

/**
 * SessionFilter所需的组件
 */
@iPojoBean
public class FilterHelper implements ActorService {
}

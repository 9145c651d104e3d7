/**
 * Marks this package's client interfaces with AdvancedFeignClient, given the value synoren-auth.
 */
@AdvancedFeignClient("synoren-auth")
package com.synoren.auth.api.remoteservice;

import cn.com.duiba.boot.netflix.feign.AdvancedFeignClient;

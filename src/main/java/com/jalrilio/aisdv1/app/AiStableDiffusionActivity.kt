package com.jalrilio.aisdv1.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.jalrilio.aisdv1.presentation.navigation.AppNavigation
import com.jalrilio.aisdv1.presentation.theme.global.AiSdAppTheme

class AiStableDiffusionActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AiSdAppTheme { AppNavigation() } }
    }
}
